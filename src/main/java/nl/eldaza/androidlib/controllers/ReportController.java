/*
 * Reads report topics and submits reports through the API, forwarding each result to the listener
 * without touching local data. The service is created once when the class loads and is shared by
 * both calls.
 */
package nl.eldaza.androidlib.controllers;

import java.util.ArrayList;

import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.ReportService;
import nl.eldaza.androidlib.models.Report;
import nl.eldaza.androidlib.models.ReportTopic;

public class ReportController {
    private static ReportService service = OAAPIClient.createService(ReportService.class);

    public static void readTopics(ApiResponseListener<ArrayList<ReportTopic>> listener) {
        service.readTopics().enqueue(new ApiResponseHandler<>(listener));
    }

    public static void create(Report report, ApiResponseListener<Report> listener) {
        service.create(report).enqueue(new ApiResponseHandler<>(listener));
    }
}
