/*
 * Holds one wallpaper entry as Gson reads it from a JSON object. Each private field is bound to a
 * snake_case key by @SerializedName and reached through a plain getter and setter, with no
 * validation, derived values or shared state. Gson fills the fields reflectively, so a Java field
 * can be renamed freely while the @SerializedName value alone decides which key is read. A missing
 * key leaves its field null.
 */
package calreria.scwallpapers.Abyss.Group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Field-for-field copy of calreria.scwallpapers.Abyss.Wallpaper but a distinct type. Arrays of one
 * cannot be assigned to the other, and a JSON key change must be made in both.
 */
public class Wallpaper {

    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("collection")
    private String collection;
    /**
     * collection_id is a boxed Integer. A JSON 12 or "12" becomes 12, while a value such as 12.5
     * or "abc" makes Gson throw JsonSyntaxException for the whole object. An absent key leaves
     * null, which throws if auto-unboxed.
     */
    @Expose
    @SerializedName("collection_id")
    private Integer collectionId;
    /**
     * file_size, height and width are Strings even when the JSON sends numbers, because Gson reads
     * a number token such as 1080 as the text "1080". Parse them before doing arithmetic.
     */
    @Expose
    @SerializedName("file_size")
    private String fileSize;
    @Expose
    @SerializedName("file_type")
    private String fileType;
    @Expose
    @SerializedName("group")
    private String group;
    /**
     * group_id is numeric while category_id, sub_category_id, user_id and id are Strings, so
     * matching it against those needs a conversion.
     */
    @Expose
    @SerializedName("group_id")
    private Integer groupId;
    @Expose
    @SerializedName("height")
    private String height;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("sub_category")
    private String subCategory;
    @Expose
    @SerializedName("sub_category_id")
    private String subCategoryId;
    @Expose
    @SerializedName("url_image")
    private String urlImage;
    @Expose
    @SerializedName("url_page")
    private String urlPage;
    @Expose
    @SerializedName("url_thumb")
    private String urlThumb;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("width")
    private String width;

    /**
     * Getters return the stored value as is, or null for any key the JSON lacked.
     */
    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCollection() {
        return collection;
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGroup() {
        return group;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlPage() {
        return urlPage;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Setters store the argument unchecked. Null is accepted, and by default Gson leaves a null
     * field out of its output unless serializeNulls is enabled.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
