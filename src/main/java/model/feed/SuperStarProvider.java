package model.feed;

import java.util.List;

/**
 * Interface to convert Model class into Common list of SuperStars
 */
public interface SuperStarProvider {

  /**
   * Implementations return a non-null list, creating it on first call if needed.
   */
  List<SuperStarBean> getSuperStarList();
}
