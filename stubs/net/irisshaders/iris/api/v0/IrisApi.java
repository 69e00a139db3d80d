// Stand-in for the Iris shader mod's API (v0): whether a shader pack is in use and whether the
// shadow pass is being drawn, both set by the host.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    public volatile boolean shaderPackInUse;
    public volatile boolean renderingShadowPass;

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    public boolean isRenderingShadowPass() {
        return renderingShadowPass;
    }
}
