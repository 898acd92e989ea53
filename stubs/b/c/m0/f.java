// Plain stand-in for the Facebook SDK's DialogFeature under its shrunk name b.c.m0.f: a feature a
// dialog may need from the Facebook app or web dialog.
package b.c.m0;

public interface f {
}
