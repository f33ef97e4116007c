package io.swagger.client.multimedia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a presigned-upload-URL request: what the file belongs to, what kind it is and its
 * file extension.
 */
public class ResourceUploadingRequest {

  @SerializedName("resourceAssociationType")
  public ResourceAssociationTypeEnum resourceAssociationType = null;

  @SerializedName("resourceType")
  public ResourceTypeEnum resourceType = null;

  @SerializedName("resourceFileExtension")
  public String resourceFileExtension = null;

  public void setResourceAssociationType(ResourceAssociationTypeEnum resourceAssociationType) {
    this.resourceAssociationType = resourceAssociationType;
  }

  public void setResourceType(ResourceTypeEnum resourceType) {
    this.resourceType = resourceType;
  }

  public void setResourceFileExtension(String resourceFileExtension) {
    this.resourceFileExtension = resourceFileExtension;
  }

  /**
   * What the uploaded file belongs to. Each is sent as its name.
   */
  public enum ResourceAssociationTypeEnum {
    @SerializedName("USER") USER,
    @SerializedName("FEED") FEED,
    @SerializedName("FAN_FEED") FAN_FEED
  }

  /**
   * The kind of the uploaded file. Each is sent as its name.
   */
  public enum ResourceTypeEnum {
    @SerializedName("PHOTO") PHOTO,
    @SerializedName("VIDEO") VIDEO
  }
}
