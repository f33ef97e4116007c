/*
 * Holds one user entry: an id, an icon, a nick name, an account type, a super-fan flag and a
 * notzztrigger string. It has getters, setters and a debug toString. It is ordered by nick name so
 * lists of these can be sorted.
 */
package mobi.quarador.music.standard.util.fan2fan;

import androidx.annotation.NonNull;

public class F2FBean implements Comparable<F2FBean> {

    public long user_id;
    public String user_icon;
    public String nick_name;
    public int account_type;
    public boolean isSuperFan;
    /**
     * Sets only notzztrigger; every other field keeps its Java default of 0, null or false.
     */
    public F2FBean(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    public String notzztrigger;
    /**
     * Leaves all fields at their defaults, for callers that fill them through setters.
     */
    public F2FBean() {
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isSuperFan() {
        return isSuperFan;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSuperFan(boolean superFan) {
        isSuperFan = superFan;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "F2FBean{" +
                "user_id=" + user_id +
                ", user_icon='" + user_icon + '\'' +
                ", notzztrigger='" + notzztrigger + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", account_type=" + account_type +
                ", isSuperFan=" + isSuperFan +
                '}';
    }

    @Override
    public int compareTo( @NonNull F2FBean f2FBean) {
        if(f2FBean.getNick_name()!=null){
            return this.getNick_name().compareTo(f2FBean.getNick_name());
        }
        return -1;
    }
}
