/*
 * One shared raw list; because it is static, every caller sees the same values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The size classes of the pooled byte buffers (ScriptDefaults.loadDefaults fills it with 100,
 * 5000, 10000 and 30000).
 */
public class Intervals {
	static final List values = new ArrayList();
}
