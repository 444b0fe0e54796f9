/*
 * Holds a device's auth token plus a free-form map of extra named values.
 */
package nl.eldaza.androidlib.models;

import java.util.HashMap;
import java.util.Map;

public class Device {

    private String auth_token;
    
    /**
     * The getter returns this live map, not a copy, so edits through it change the device; setting
     * an existing name replaces its value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The authToken
     */
    public String getAuthToken() {
        return auth_token;
    }

    /**
     * 
     * @param authToken
     *     The auth_token
     */
    public void setAuthToken(String authToken) {
        this.auth_token = authToken;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
