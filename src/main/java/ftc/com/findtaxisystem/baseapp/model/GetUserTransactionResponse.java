package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import json.JsonKey;

/**
 * Adds the "result" transaction list to what BaseCodeAuthResponse carries.
 */
public class GetUserTransactionResponse  extends BaseCodeAuthResponse{

    @JsonKey("result")
    private ArrayList<GetUserTransactionData> result;


    public ArrayList<GetUserTransactionData> getResult() {
        return result;
    }
}
