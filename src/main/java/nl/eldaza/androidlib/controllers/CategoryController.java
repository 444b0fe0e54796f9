/*
 * Fetches and toggles categories over the API and loads category overlay images with Picasso.
 * Category results are pushed into CategoryData before the caller's listener runs, so the listener
 * sees the updated shared data. Image loads go through anonymous Picasso targets that are held in
 * a static list while the load is running.
 */
package nl.eldaza.androidlib.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import nl.eldaza.androidlib.http.ApiResponseHandler;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.CategoryService;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.models.Category;
import nl.eldaza.androidlib.models.collections.CategoryData;

public class CategoryController {
    private static CategoryService categoryService = OAAPIClient.createService(CategoryService.class);
    /**
     * Picasso keeps only weak references to a Target; without this list a pending load could be
     * collected and never call back. A target leaves the list once its load has ended.
     */
    private static ArrayList<Target> targets = new ArrayList<>(); //strong references to the Picasso targets

    public static void toggleCategory(Context context, final Category category, ApiResponseListener<Category> responseListener) {
        // Asks the server for the opposite of the current checked state. The local category object
        // is left unchanged, and CategoryData takes the server's returned copy instead.
        categoryService.toggleCategory(category.getId(), !category.getChecked(), category.getId())
                .enqueue(new ApiResponseHandler<Category>(responseListener) {
            @Override
            public void onSuccess(Category result) {
                //update categories manager
                CategoryData.handleCategory(result);
                super.onSuccess(result);
            }
        });
    }

    public static void getAllCategories(Context context, final ApiResponseListener<ArrayList<Category>> responseListener) {
        categoryService.getAllCategories().enqueue(new ApiResponseHandler<ArrayList<Category>>(responseListener) {
            @Override
            public void onSuccess(ArrayList<Category> result) {
                //update categories manager
                CategoryData.handleCategories(new ArrayList<>(result));
                super.onSuccess(result);
            }
        });
    }

    public static void readImage(Context context, Category category, final ApiResponseListener<Bitmap> responseListener) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removing the target on both success and failure ends the strong reference once
                // the load has finished either way.
                targets.remove(this);
                responseListener.success(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
                // A failed load reports no error object, just null.
                responseListener.failed(null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        targets.add(target);
        // The image is scaled to 50 by 50 pixels before delivery; adding the target to the list
        // first keeps it reachable while Picasso works.
        Picasso.with(context).load(category.getOverlay_url()).resize(50, 50).into(target);
    }
}
