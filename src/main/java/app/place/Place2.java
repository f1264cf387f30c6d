package app.place;

/**
 * 位置
 */
public interface Place2 extends Cloneable
{
    /**
     * 获取场所ID
     */
    String getId();

    /**
     * 纬度
     */
    double getLatitude();

    /**
     * 经度
     *
     */
    double getLongitude();
}
