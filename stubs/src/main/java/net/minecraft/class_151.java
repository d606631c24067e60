package net.minecraft;

/** Stand-in for Minecraft's InvalidIdentifierException: an identifier with characters it does not allow. */
public class class_151 extends RuntimeException {
    public class_151(String message) {
        super(message);
    }
}
