/*
 * Declares four GET requests on get.php that differ only in their parameters and reply type: two
 * paged wallpaper listings and two counts. Every argument becomes a query parameter, and auth is
 * sent on every call.
 */
package calreria.scwallpapers.ApiSource;

import calreria.scwallpapers.Abyss.CategoryCount;
import calreria.scwallpapers.Abyss.Group.GroupPayload;
import calreria.scwallpapers.Abyss.Payload;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The wallpaper API's calls. Every call goes to the same address, and the method parameter picks
 * what it answers.
 */
public interface ApiCaller {

    /**
     * Same request shape as getGroupWallpapers. The method value the caller passes decides which
     * Gson target matches the reply.
     */
    @GET("get.php")
    Call<Payload> getWallpapers(@Query("auth") String auth, @Query("method") String method,
                                @Query("id") int id, @Query("info_level") int infoLevel,
                                @Query("page") int page);

    @GET("get.php")
    Call<GroupPayload> getGroupWallpapers(@Query("auth") String auth, @Query("method") String method,
                                          @Query("id") int id, @Query("info_level") int infoLevel,
                                          @Query("page") int page);

    /**
     * Identical in shape to getCategoryCount; only the method value passed tells the two apart.
     */
    @GET("get.php")
    Call<CategoryCount> getCollectionCount(@Query("auth") String auth, @Query("method") String method,
                                           @Query("id") int id);

    @GET("get.php")
    Call<CategoryCount> getCategoryCount(@Query("auth") String auth, @Query("method") String method,
                                         @Query("id") int id);
}
