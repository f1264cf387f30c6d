/*
 * Holds the single field sent for a wallet payment. Gson writes factorId under the JSON key
 * id_factor, so renaming the Java field does not change the wire name.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainPayWalletRequest extends ToStringClass {

    @SerializedName("id_factor")
    private String factorId;

    public TrainPayWalletRequest() {
    }

    public TrainPayWalletRequest(String factorId) {
        this.factorId = factorId;
    }

    public String getFactorId() {
        return factorId;
    }

    public void setFactorId(String factorId) {
        this.factorId = factorId;
    }

}
