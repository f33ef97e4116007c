/*
 * Plants two RecordingTree instances in Logger and sends three calls through Logger.FOREST. Each
 * tree must receive all three calls, with Android log priority 3 for debug and 6 for the two error
 * calls. Planting FOREST into itself must throw IllegalArgumentException.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

    static final class RecordingTree extends Logger.Tree {
        final List<String> lines = new ArrayList<>();

        @Override
        public void logMessage(int priority, String tag, String message, Throwable t) {
            // Records the priority followed by the message, so the assertions see both the level
            // and the formatted text.
            lines.add(priority + " " + message);
        }
    }

    @Test
    public void forestDeliversEachCallToEveryPlantedTree() {
        RecordingTree first = new RecordingTree();
        RecordingTree second = new RecordingTree();
        Logger.plant(first);
        Logger.plant(second);

        // The arguments are formatted before delivery, so the trees receive "count 3".
        Logger.FOREST.debug("count %d", 3);
        Logger.FOREST.e("gone");
        // With an empty message, the recorded line starts with the throwable's own text.
        Logger.FOREST.logError(new IllegalStateException("boom"), "");

        for (RecordingTree tree : new RecordingTree[] {first, second}) {
            assertEquals(3, tree.lines.size());
            assertEquals("3 count 3", tree.lines.get(0));
            assertEquals("6 gone", tree.lines.get(1));
            assertEquals(true, tree.lines.get(2).startsWith("6 java.lang.IllegalStateException: boom"));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void forestCannotBePlantedIntoItself() {
        Logger.plant(Logger.FOREST);
    }
}
