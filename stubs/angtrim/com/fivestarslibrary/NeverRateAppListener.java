// Stand-in for the rating dialog library's listener, which no registry here serves: told when the
// user chose "Never".
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener {

    void OnNeverRateApp();
}
