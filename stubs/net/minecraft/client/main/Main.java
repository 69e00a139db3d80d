// Stand-in for Minecraft's client start: runs the mods' entrypoints (main, then client), registers
// their client commands, then reads typed lines from standard input and prints what the game shows.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_1295;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1421;
import net.minecraft.class_1429;
import net.minecraft.class_1480;
import net.minecraft.class_1511;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_7157;
import net.minecraft.class_746;

public final class Main {
    private static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();

    /**
     * Reads typed lines from standard input, skips blank ones and prints each result until input
     * ends, instead of parsing launch options and opening the game as Minecraft's Main does.
     */
    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println(exec(line.trim()));
        }
    }

    public static void start() {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        ClientCommandRegistrationCallback.EVENT.invoker().register(COMMANDS, new class_7157() {});
    }

    /** Runs one typed line and returns what the game shows for it. */
    public static String exec(String line) {
        class_310 client = class_310.method_1551();
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "player" -> {
                    if (client.field_1687 == null) {
                        client.field_1687 = new class_638();
                        client.field_1724 = new class_746();
                        client.field_1687.addEntity(client.field_1724);
                    }
                    client.field_1724.setPosition(num(w, 1), num(w, 2), num(w, 3), (float) num(w, 4), (float) num(w, 5));
                    return "player #" + client.field_1724.method_5628();
                }
                case "spawn" -> {
                    class_1297 entity = switch (w[1]) {
                        case "hostile" -> new class_1588();
                        case "passive" -> new class_1296();
                        case "animal" -> new class_1429();
                        case "water" -> new class_1480();
                        case "ambient" -> new class_1421();
                        case "armorstand" -> new class_1531();
                        case "item" -> new class_1542();
                        case "cloud" -> new class_1295();
                        case "crystal" -> new class_1511();
                        default -> new class_1297();
                    };
                    entity.setPosition(num(w, 2), num(w, 3), num(w, 4), 0, 0);
                    client.field_1687.addEntity(entity);
                    return w[1] + " #" + entity.method_5628();
                }
                case "block", "leaves" -> client.field_1687.setBlockState(new class_2338((int) num(w, 1), (int) num(w, 2),
                        (int) num(w, 3)), w[0].equals("block") ? class_2680.STONE : class_2680.LEAVES);
                case "particle" -> client.particleManager.particles.add(new class_703(num(w, 1), num(w, 2), num(w, 3)));
                case "sprint" -> client.field_1724.sprinting = w[1].equals("on");
                case "elytra" -> client.field_1724.fallFlying = w[1].equals("on");
                case "shaders" -> IrisApi.getInstance().shaderPackInUse = w[1].equals("on");
                case "f3" -> client.debugHud.shown = w[1].equals("on");
                case "chunks" -> {
                    client.chunkBuilder.pendingRebuilds = (int) num(w, 1);
                    client.chunkBuilder.waitingUploads = (int) num(w, 2);
                }
                case "tick" -> {
                    // A count after tick runs that many tick-and-render rounds; with no count it
                    // runs one, and zero or a negative count runs none but still reports.
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        client.method_1574();
                        client.render();
                    }
                    return report(client);
                }
                case "config" -> {
                    // The text after the leading word is taken as the edit, so "config" alone
                    // lists the entries and "config Title = value" edits one.
                    return config(line.substring(6).trim());
                }
                default -> {
                    return line.startsWith("/") ? command(line.substring(1)) : "unknown line: " + line;
                }
            }
            return "ok";
        } catch (RuntimeException e) {
            return "error: " + e;
        }
    }

    /**
     * A missing word reads as 0, so "player" with no numbers puts the player at the origin with
     * yaw and pitch 0.
     */
    private static double num(String[] words, int index) {
        return index < words.length ? Double.parseDouble(words[index]) : 0;
    }

    private static String report(class_310 client) {
        Set<Integer> all = new TreeSet<>();
        Map<Integer, Integer> ai = new TreeMap<>();
        Map<Integer, Integer> ticks = new TreeMap<>();
        if (client.field_1687 != null) {
            for (class_1297 entity : client.field_1687.method_18112()) {
                all.add(entity.method_5628());
                ticks.put(entity.method_5628(), entity.ticksRun);
                if (entity instanceof class_1308 mob) ai.put(mob.method_5628(), mob.aiRuns);
            }
        }
        Set<Integer> skipped = new TreeSet<>(all);
        skipped.removeAll(client.worldRenderer.drawn);
        Set<Integer> shadowSkipped = new TreeSet<>();
        if (IrisApi.getInstance().isShaderPackInUse()) {
            shadowSkipped.addAll(all);
            shadowSkipped.removeAll(client.worldRenderer.shadowDrawn);
        }
        StringBuilder out = new StringBuilder("drawn " + client.worldRenderer.drawn + " skipped " + skipped
                + " shadow-skipped " + shadowSkipped + " | particles " + client.particleManager.particles.size()
                + " | ai " + ai + " | ticks " + ticks + " | uploads " + client.worldRenderer.uploadsLastFrame);
        client.hudLines.forEach(text -> out.append("\nhud: ").append(text));
        return out.toString();
    }

    private static String config(String edit) {
        ClothConfigScreen screen = (ClothConfigScreen) FabricLoader.getInstance()
                .getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null);
        if (edit.isEmpty()) {
            List<String> lines = new ArrayList<>();
            screen.getEntries().forEach(e -> lines.add(e.getFieldName().getString() + " = " + e.getValue()
                    + (e.isEditable() ? "" : " (locked)")));
            return String.join("\n", lines);
        }
        // Text with no '=' gives -1 here and the substring throws, which exec turns into an error
        // line.
        int eq = edit.indexOf('=');
        String title = edit.substring(0, eq).trim();
        if (!screen.edit(title, edit.substring(eq + 1))) return "refused: " + title;
        screen.save();
        return "saved " + title;
    }

    private static String command(String text) {
        List<String> feedback = new ArrayList<>();
        try {
            COMMANDS.execute(text, message -> feedback.add(message.getString()));
        } catch (CommandSyntaxException e) {
            feedback.add(e.getMessage());
        }
        return String.join("\n", feedback);
    }
}
