package net.minecraft;

import org.slf4j.Logger;

/** Stand-in for Minecraft's ErrorReporter; class_11340 is its logging form, closed once reading ends. */
public interface class_8942 {
    record class_11340(String context, Logger logger) implements class_8942, AutoCloseable {
        @Override
        public void close() {}
    }
}
