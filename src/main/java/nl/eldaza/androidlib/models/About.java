package nl.eldaza.androidlib.models;

import org.json.JSONObject;

public class About {

    /**
     * The info Schema
     * <p>
     * Informatie over EldaZa
     * 
     */
    private String info;

    /**
     * The info Schema
     * <p>
     * Informatie over EldaZa
     */
    public About(JSONObject json) {

        // A missing key or a JSON null leaves info null instead of turning it into a string.
        if (!json.isNull("info")) {
            info = json.optString("info");
        }
        
    }

    /**
     * 
     * @return
     *     The info
     */
    public String getInfo() {
        return info;
    }

}
