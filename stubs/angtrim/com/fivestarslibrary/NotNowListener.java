// Stand-in for the rating dialog library's listener, which no registry here serves: told when the
// user chose "Not now".
package angtrim.com.fivestarslibrary;

public interface NotNowListener {

    void OnNotNowReview();
}
