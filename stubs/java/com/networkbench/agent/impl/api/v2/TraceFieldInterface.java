/* Stand-in for the NetworkBench (Tingyun) APM SDK, which no registry serves: called members only. */
package com.networkbench.agent.impl.api.v2;

/** Marker that the APM agent's byte-code instrumentation puts on traced fragments. */
public interface TraceFieldInterface {
}
