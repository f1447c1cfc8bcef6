package q.rorbin.badgeview;

/**
 * Stand-in for BadgeView's Badge (not served): a text badge drawn on a view's corner.
 */
public interface Badge {
    Badge setBadgeGravity(int gravity);

    Badge setBadgeText(String text);
}
