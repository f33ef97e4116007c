/*
 * Plain holder of a group, a key and a long lock value, with a bracketed text form.
 */
package ad.queue;

public class AdLock {

	public String group;
	public String key;
	public long lock;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("group[").append(group)
				.append("]key[").append(key)
				.append("]lock[").append(lock)
				.append("]");
		return sb.toString();
	}

}
