// Stand-in for the beauty module's parameter set (FaceUnity wrapper). PublishView only creates
// one and hands it to ModuleManager; no member is read.
package app.beauty.res.params;

public class BeautyParams {
}
