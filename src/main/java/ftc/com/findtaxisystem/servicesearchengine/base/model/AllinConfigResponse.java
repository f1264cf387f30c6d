package ftc.com.findtaxisystem.servicesearchengine.base.model;

import serialization.JsonKey;

/**
 * Config response. code and msg come from BaseResponseModel.
 */
public class AllinConfigResponse extends BaseResponseModel {
    @JsonKey("data")
    private AllinConfigResponseData data;

    public AllinConfigResponseData getData() {
        return data;
    }
}
