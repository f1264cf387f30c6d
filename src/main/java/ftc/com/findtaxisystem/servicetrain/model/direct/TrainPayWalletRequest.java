package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Wallet payment request that holds only the factor id. The no-argument constructor leaves it null
 * until it is set.
 */
public class TrainPayWalletRequest extends ToStringClass {

    @c_2("id_factor")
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
