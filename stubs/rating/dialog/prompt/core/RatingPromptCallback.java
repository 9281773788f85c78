// Stand-in for the rating prompt library, which no registry serves: the caller's hooks (none are
// overridden here).
package rating.dialog.prompt.core;

public abstract class RatingPromptCallback {
}
