/*
 * Retrofit endpoints for categories: one GET returns the full list, and one form-encoded PUT sets
 * a category's checked state.
 */
package nl.eldaza.androidlib.http;

import java.util.ArrayList;

import nl.eldaza.androidlib.models.Category;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CategoryService {

    @GET("categories.json")
    Call<ArrayList<Category>> getAllCategories();

    /**
     * The category id goes into both the URL path and the id form field.
     */
    @FormUrlEncoded
    @PUT("categories/{categoryId}.json")
    Call<Category> toggleCategory(@Path("categoryId") Integer categoryId, @Field("checked") boolean checked, @Field("id") Integer id);

}
