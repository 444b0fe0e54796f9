/*
 * Retrofit endpoints to post a Report and to list report topics.
 */
package nl.eldaza.androidlib.http;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.ReportTopic;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReportService {

    @POST("reports.json")
    Call<Report> create(@Body Report report);

    /**
     * The leading slash resolves the path from the host root instead of relative to the base URL
     * path.
     */
    @GET("/report_topics.json")
    Call<ArrayList<ReportTopic>> readTopics();

}
