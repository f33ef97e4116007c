package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a label update: the labels to add to a message.
 */
public class InboxUpdatedLabel {

  @SerializedName("labels")
  public List<LabelsEnum> labels = null;

  public InboxUpdatedLabel addLabelsItem(LabelsEnum labelsItem) {
    if (this.labels == null) {
      this.labels = new ArrayList<>();
    }
    this.labels.add(labelsItem);
    return this;
  }

  /**
   * The labels a client may set. Each is sent as its name.
   */
  public enum LabelsEnum {
    @SerializedName("READ") READ
  }
}
