/*
 * Constants and compile-time helpers for annotation processing. They name generated processor
 * classes and check, over javax.lang.model type mirrors, whether a type is, extends or implements
 * a type given by its name.
 */
package me.garsavio.g7anno;

import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;

public class G7AnnoUtils {
	public static final String DIVIDER = "$";
	public static final String MAP_BUILDER_CLASS = "MapBuilder";
	public static final String GENERATED_PATH = "me.garsavio.g7anno.generated";

	public static final int CLASS_TYPE_ACTIVITY = 1;
	public static final int CLASS_TYPE_FRAGMENT = 2;
	public static final int CLASS_TYPE_FRAGMENT_V4 = 3;
	public static final int CLASS_TYPE_GENERAL = 4;
	public static final int CLASS_TYPE_CONTEXT = 5;

	public static final String getProcessorSimpleName(String formattedClassName) {
		// This suffix must match the one G7Anno appends when loading processors at runtime.
		return formattedClassName + "$$Processor";
	}

	public static boolean isSubtypeOfType(TypeMirror typeMirror, String otherType) {
		// The check compares string forms, so a generic type such as
		// java.util.List<java.lang.String> does not equal "java.util.List" here; only its raw
		// supertypes can still match.
		if (otherType.equals(typeMirror.toString())) {
			return true;
		}
		if (!(typeMirror instanceof DeclaredType)) {
			return false;
		}
		DeclaredType declaredType = (DeclaredType) typeMirror;
		Element element = declaredType.asElement();
		if (!(element instanceof TypeElement)) {
			return false;
		}
		TypeElement typeElement = (TypeElement) element;
		// The superclass and every interface are searched depth-first. The top of a hierarchy
		// yields a non-declared type, which stops the recursion with false. For a class extending
		// android.app.Activity, the first recursive call on the superclass matches
		// "android.app.Activity".
		TypeMirror superType = typeElement.getSuperclass();
		if (isSubtypeOfType(superType, otherType)) {
			return true;
		}
		for (TypeMirror interfaceType : typeElement.getInterfaces()) {
			if (isSubtypeOfType(interfaceType, otherType)) {
				return true;
			}
		}
		return false;
	}
}
