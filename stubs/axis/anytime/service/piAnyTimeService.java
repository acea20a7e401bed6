// Stand-in for the vendor AnyTime push library's service interface (the app passes none; only the type is used).
package axis.anytime.service;

public interface piAnyTimeService {
}
