package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a config-by-filters call: the dotted names of the config parts wanted.
 */
public class ForumConfigFilteringRequest {

  @SerializedName("configFilters")
  public List<String> configFilters = null;

  public ForumConfigFilteringRequest addConfigFiltersItem(String configFiltersItem) {
    if (this.configFilters == null) {
      this.configFilters = new ArrayList<>();
    }
    this.configFilters.add(configFiltersItem);
    return this;
  }
}
