/*
 * Immutable request body pairing a national code with a birth date, which Gson writes under the
 * keys meli and birth; both values are fixed in the constructor and only read afterwards.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class GetInfoByNationality extends ToStringClass {

    @SerializedName("meli")
    private final String NationalCode;
    @SerializedName("birth")
    private final String birthDay;

    public GetInfoByNationality(String NationalCode, String birthDay) {
        this.NationalCode = NationalCode;
        this.birthDay = birthDay;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getNationalCode() {
        return NationalCode;
    }
}
