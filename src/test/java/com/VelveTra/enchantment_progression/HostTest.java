package com.VelveTra.enchantment_progression;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod in a temp game dir before each test. */
abstract class HostTest {
    @TempDir
    Path dir;
    TestHost host;

    @BeforeEach
    void start() throws Exception {
        host = TestHost.start(dir);
    }
}
