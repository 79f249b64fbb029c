/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class that the APM agent instrumented. */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
