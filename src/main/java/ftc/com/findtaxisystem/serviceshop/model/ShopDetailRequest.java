/*
 * Request body asking for one shop item's details; the id given at construction goes out under the
 * JSON key "id".
 */
package ftc.com.findtaxisystem.serviceshop.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

public class ShopDetailRequest extends ToStringClass {

    @SerializedName("id")
    private String id;

    public ShopDetailRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
