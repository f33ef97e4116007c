package jalnenia;

/**
 * Holds one jalnenia row. Text fields start empty and rank starts at 0.
 */
public class JalneniaUser {
    public int rank;
    public String nickName = "";
    public String userIcon = "";
}
