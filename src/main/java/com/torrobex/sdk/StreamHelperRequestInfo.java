/*
 * Carries the settings for one stream helper request as public fields with plain getters and
 * setters, none of which check or copy values. The main logic is isInRange, which tests a
 * zero-based index against rule positions given as single positions and as inclusive ranges; the
 * single positions are tried first. toString reports only the blocking flag, the position index
 * and the serving frequency.
 */
package com.torrobex.sdk;

import util.text.StringUtil;

import java.util.Set;

public class StreamHelperRequestInfo {

  /**
   * Defaults before any setter runs are width Integer.MIN_VALUE, position index -1, serving
   * frequency 7, background on and blocking off.
   */
  public int width = Integer.MIN_VALUE;
  public int requestPositionIndex = -1;
  public int placementServingFrequency = 7;
  public String token = null;
  public boolean hasBackground = true;
  public boolean blocking = false;
  public Set<Integer> rulePositionSet = null;
  /**
   * isInRange reads each array as an inclusive low and high position and uses only its first two
   * elements.
   */
  public Set<Integer[]> rulePositionRanges = null;

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getRequestPositionIndex() {
    return requestPositionIndex;
  }

  public void setRequestPositionIndex(int requestPositionIndex) {
    this.requestPositionIndex = requestPositionIndex;
  }

  public int getPlacementServingFrequency() {
    return placementServingFrequency;
  }

  public void setPlacementServingFrequency(int placementServingFrequency) {
    this.placementServingFrequency = placementServingFrequency;
  }
  
  public boolean isHasBackground() {
    return hasBackground;
  }

  public void setHasBackground(boolean hasBackground) {
    this.hasBackground = hasBackground;
  }
  
  public void setBlocking(boolean blocking) {
    this.blocking = blocking;
  }
  
  public boolean isBlocking() {
    return blocking;
  }
  
  public void setRulePositionSet(Set<Integer> set) {
    rulePositionSet = set;
  }
  
  public Set<Integer> getRulePositionSet() {
    return rulePositionSet;
  }

  public Set<Integer[]> getRulePositionRanges() {
    return rulePositionRanges;
  }

  public void setRulePositionRanges(Set<Integer[]> pairs) {
    this.rulePositionRanges = pairs;
  }
  
  public boolean isInRange(int index) {
    
    //index is counted from 0 but rule positions are counted from 1.
    // Either collection may be left null; a null one matches no position.
    if (rulePositionSet != null && rulePositionSet.contains(index + 1)) {
      return true;
    }
    
    if (rulePositionRanges == null) {
      return false;
    }
    
    // For index 4, position 5 is tested, so the pair {3, 6} matches because 3 <= 5 <= 6, while {6,
    // 8} does not.
    for (Integer[] pair : rulePositionRanges) {
      if (pair[0] <= index + 1 && index + 1 <= pair[1]) {
        return true;
      }
    }
    
    return false;
  }
  
  public String getToken() {
    return token;
  }
  
  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder("StreamHelper request info:");
    sb.append("block[");
    // Width, token, background flag and rule collections are left out of this text.
    StringUtil.append(sb, blocking, "]", "positionIdx[");
    StringUtil.append(sb, requestPositionIndex, "]", "servingFreq[");

    return StringUtil.appendAndBuild(sb, placementServingFrequency, "]");
  }
}
