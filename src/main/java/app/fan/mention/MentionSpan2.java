package app.fan.mention;

/**
 * One fan picked from the mention list: the nick name (without "@") and where it sits in the
 * comment box. startPosition is the index of the name's first character, right after the "@";
 * endPosition is one past its last character.
 */
public class MentionSpan2 {
    public String nickName;
    public long userId;
    public int startPosition;
    public int endPosition;

    @Override
    public String toString() {
        return "MentionSpan2{nickName=" + nickName + ", userId=" + userId
                + ", startPosition=" + startPosition + ", endPosition=" + endPosition + "}";
    }
}
