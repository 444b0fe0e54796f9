/*
 * Creates, lists, resizes and deletes positions over the API and mirrors each successful answer
 * into the PositionManager singleton before calling the listener. The manager is updated with the
 * server's returned objects, not the ones passed in. Delete is the exception: there the passed
 * position is removed.
 */
package nl.eldaza.androidlib.controllers;

import android.content.Context;

import java.util.ArrayList;

import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.PositionService;
import nl.eldaza.androidlib.models.position.Position;

public class PositionController {
    private static PositionService positionService = OAAPIClient.createService(PositionService.class);

    public static void createPosition(final Context context, double longitude, double latitude, int radius, String name, final ApiResponseListener<Position> responseListener) {
        // Arguments arrive longitude first but the constructor takes latitude first; the order
        // here lines them up, so keep it in step if either signature changes.
        Position position = new Position(latitude, longitude, radius, name);

        positionService.newPosition(position).enqueue(new ApiResponseHandler<Position>(responseListener) {
            @Override
            public void onSuccess(Position result) {
                PositionManager.getInstance().addPosition(context, result);
                super.onSuccess(result);
            }
        });
    }

    public static void getPositions(final Context context, final ApiResponseListener<ArrayList<Position>> responseListener) {
        positionService.getPositions().enqueue(new ApiResponseHandler<ArrayList<Position>>(responseListener) {
            @Override
            public void onSuccess(ArrayList<Position> result) {
                PositionManager.getInstance().setPositions(result);
                super.onSuccess(result);
            }
        });
    }

    public static void updatePositionRadius(final Context context, final Position position, int radius, final ApiResponseListener<Position> responseListener) {
        // The radius is set on the caller's object before the request, so it stays changed even if
        // the request fails.
        position.setRadius(radius);

        positionService.updatePositionRadius(position.getId(), position)
                .enqueue(new ApiResponseHandler<Position>(responseListener) {
            @Override
            public void onSuccess(Position result) {
                PositionManager.getInstance().updatePosition(context, result);
                super.onSuccess(result);
            }
        });
    }

    public static void deletePosition(final Position position, final ApiResponseListener<Void> listener) {
        String positionId = position.getId();
        // With a null or empty id the method returns without sending a request and without calling
        // the listener.
        if (positionId == null || positionId.length() <= 0) {
            return;
        }

        positionService.deletePosition(positionId).enqueue(new ApiResponseHandler<Void>(listener) {
            @Override
            public void onSuccess(Void result) {
                PositionManager.getInstance().removePosition(position);
                super.onSuccess(result);
            }
        });
    }
}
