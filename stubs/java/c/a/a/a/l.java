// Stand-in for Fabric's Kit (shrunk to c.a.a.a.l).
package c.a.a.a;

public abstract class l {
}
