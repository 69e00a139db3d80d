// Stand-in for Minecraft 1.21.1's ParticleManager (intermediary class_702): ticks each particle,
// then drops the dead ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public final List<class_703> particles = new ArrayList<>();

    /** tick */
    public void method_3057() {
        for (class_703 particle : particles) {
            method_3059(particle);
        }
        particles.removeIf(particle -> !particle.method_3086());
    }

    /** tickParticle */
    private void method_3059(class_703 particle) {
        particle.method_3070();
    }
}
