package com.dallavo.craftdeck.client;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

class GameLoadTest {

	@Test
	void gameLoadsTheModFromItsFabricModJsonAndTicksIt() throws Exception {
		try (ServerSocket server = Harness.listen(); PipedOutputStream typed = new PipedOutputStream()) {
			// A pipe that nothing writes keeps Main's command loop blocked on input rather than on
			// the real console.
			System.setIn(new PipedInputStream(typed));
			new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[0]))).start();

			Path jar = Path.of(Minecraft.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			assertEquals("{\"jar\": \"" + jar + "\"}", Harness.lines(server.accept()).readLine());
		}
	}
}
