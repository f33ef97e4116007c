/*
 * Five board slots numbered 0 to 4; withPosition logs the number.
 */
package app.session;

public enum BoardPosition {
    SELF(0),
    FAN1(1),
    FAN2(2),
    FAN3(3),
    MORE(4);

    public final int position;

    BoardPosition(int i) {
        this.position = i;
    }
}
