package ftc.com.findtaxisystem.servicetrain.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Immutable pair of national code and birth date. Both fields are final and set only by the
 * constructor.
 */
public class GetInfoByNationality extends ToStringClass {

    @c_2("meli")
    private final String NationalCode;
    @c_2("birth")
    private final String birthDay;

    /**
     * Neither value is checked, so null or empty strings are stored as given.
     */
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
