/*
 * Finds and caches a processor object for a class at runtime by reflection. adaptProcessor builds
 * a key from the class's nesting chain; on a cache miss, findProperProcessor walks up the
 * superclass chain and loads the first class named key + "$$Processor". The walk stops at java. or
 * android. classes. Each processor it finds is linked to the processor of its target's superclass
 * through a recursive adaptProcessor call, and the static TreeMap cache is shared by all callers.
 */
package me.garsavio.g7anno;

import java.util.Map;
import java.util.TreeMap;

import me.garsavio.g7anno.processor.G7Processor;

public class G7Anno {
	private static Map<String, G7Processor> mProcessorMap = null;

	static {
		mProcessorMap = new TreeMap<String, G7Processor>();
	}

	public static G7Processor adaptProcessor(final Class targetClass) {
		if (targetClass == null)
			return null;
		
		G7Processor processor = null;

		final String targetClassId = getClassNameAsKey(targetClass);
		processor = mProcessorMap.get(targetClassId);
		if (processor == null) {
			// When the target has no processor of its own, an ancestor's processor is returned and
			// cached under the target's key; a null result is not cached, so the search repeats on
			// each call.
			processor = findProperProcessor(targetClass);
			if (processor != null)
				mProcessorMap.put(targetClassId, processor);
		}
		return processor;
	}

	private static String getClassNameAsKey(Class clazz) {
		final Class enclosingClass = clazz.getEnclosingClass();
		
		if (enclosingClass == null) {
			return clazz.getName();
		} 
		// A class Inner nested in pkg.Outer gives the key "pkg.Outer$Inner"; each enclosing level
		// is resolved recursively.
		return getClassNameAsKey(enclosingClass) + "$" + clazz.getSimpleName();
	}
	
	private static G7Processor findProperProcessor(Class targetClass) {
		while (targetClass != null) {
			String clazzName = targetClass.getName();
			// Platform classes end the search, so it never looks for processors for them.
			if (clazzName.startsWith("java.") || clazzName.startsWith("android."))
				break;

			final String currentTargetClassId = getClassNameAsKey(targetClass);
			try {
				// For com.x.Main this loads com.x.Main$$Processor; if that class is missing, the
				// exception is printed and the loop moves on to the superclass.
				final Class<?> processorClass = Class.forName(currentTargetClassId + "$$Processor");
				final G7Processor currentProcessor = (G7Processor) processorClass.newInstance();
				// relate processor
				currentProcessor.setSuperProcessor(adaptProcessor(targetClass.getSuperclass()));
				return currentProcessor;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			targetClass = targetClass.getSuperclass();
		}

		return null;
	}
}
