/*
 * Holds one mutable place record, made of coordinates, time, name, description, rank values, id,
 * category and tag, filled through chained setters that each return this. Equality goes through
 * isSamePlace, which compares ids when the first place has one and exact coordinates otherwise,
 * and hashCode follows the same split. Coordinates start at Double.MAX_VALUE, which isUnset treats
 * as not set.
 */
package app.place;

import java.util.Date;

/**
 * 地点
 */
public class PlaceImpl implements Place2, Cloneable
{
    /**
     * Double.MAX_VALUE marks a coordinate as not set; test it with isUnset rather than against
     * zero, since 0,0 is a real position.
     */
    private double latitude = Double.MAX_VALUE/*纬度*/, longitude = Double.MAX_VALUE/*经度*/;
    private Date time = null;/*时间*/
    private String name = null/*名称*/, description = null/*描述*/;
    /**
     * Both start at -1 until a setter assigns them.
     */
    private int priority = -1/*优先级*/, sequence = -1/*次序*/;
    private String id = null/*场所唯一标识*/;
    private String category = null/*分类*/;
    private String tag = null/*标签*/;

    /**
     * 是否同一地点
     */
    static public boolean isSamePlace( Place2 loc1, Place2 loc2 )
    {
        // Two nulls count as the same place; a null on only one side does not.
        if( loc1 == null && loc2 == null ) return true;
        if( loc1 != null && loc2 == null ) return false;
        if( loc1 == null ) return false;
        // The first place's id decides the path. With an id, a second place without one never
        // matches. Without one, coordinates are compared even if the second place has an id. For
        // example, both ids null and both at 30.5, 120.1 gives true.
        if( loc1.getId() != null ) return loc1.getId().equals( loc2.getId() );
        return loc1.getLatitude() == loc2.getLatitude() && loc1.getLongitude() == loc2.getLongitude();
    }

    public static boolean isUnset( double data )
    {
        return data == Double.MAX_VALUE;
    }

    public PlaceImpl()
    {
    }

    @Override
    public PlaceImpl clone()
    {
        try
        {
            // Object.clone copies fields shallowly, so the copy shares this place's Date instance.
            return (PlaceImpl) super.clone();
        }
        catch( CloneNotSupportedException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals( Object obj )
    {
        // Any Place2 implementation can equal this one, not only PlaceImpl.
        if( obj == null || !( obj instanceof Place2 ) ) return false;
        return isSamePlace( this, (Place2) obj );
    }

    @Override
    public int hashCode()
    {
        // Places that equals matches hash alike: by id when there is one, else by coordinates.
        return getId() != null ? getId().hashCode() : Double.hashCode( getLatitude() ) * 31 + Double.hashCode( getLongitude() );
    }

    public String getDescription()
    {
        return description;
    }

    public String getCategory()
    {
        return category;
    }

    public String getId()
    {
        return id;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 获取标签
     *
     * @return 标签
     */
    public String getTag()
    {
        return tag;
    }

    /**
     * 时间
     */
    public Date getTime()
    {
        return time;
    }

    /**
     * 排位
     *
     * @return 排位
     */
    public int getSequence()
    {
        return sequence;
    }

    /**
     * 优先级
     *
     * @return 优先级
     */
    public int getPriority()
    {
        return priority;
    }

    public PlaceImpl setDescription( String description )
    {
        this.description = description;
        return this;
    }

    public PlaceImpl setId( String id )
    {
        this.id = id;
        return this;
    }

    public PlaceImpl setLatitude( double latitude )
    {
        this.latitude = latitude;
        return this;
    }

    public PlaceImpl setCategory( String category )
    {
        this.category = category;
        return this;
    }

    public PlaceImpl setLongitude( double longitude )
    {
        this.longitude = longitude;
        return this;
    }

    public PlaceImpl setName( String name )
    {
        this.name = name;
        return this;
    }

    @Override
    public String toString()
    {
        if( name != null ) return name;
        if( id != null ) return "#" + id;
        // Without a name or id, falls back to Object's class-name-and-hash form.
        return super.toString();
    }

    public PlaceImpl setTag( String tag )
    {
        this.tag = tag;
        return this;
    }

    public PlaceImpl setTime( Date time )
    {
        this.time = time;
        return this;
    }

    public PlaceImpl setSequence( int sequence )
    {
        this.sequence = sequence;
        return this;
    }

    public PlaceImpl setPriority( int priority )
    {
        this.priority = priority;
        return this;
    }

}
