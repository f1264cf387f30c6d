/*
 * Response whose "result" key maps to a list of GetUserTransactionData, read on top of the
 * BaseCodeAuthResponse fields.
 */
package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GetUserTransactionResponse  extends BaseCodeAuthResponse{

    @SerializedName("result")
    private ArrayList<GetUserTransactionData> result;


    public ArrayList<GetUserTransactionData> getResult() {
        return result;
    }
}
