package group.taczexpands.dist

// The players steering a TV-guided missile are kept by BulletHitTracker
typealias TvGuidanceTracker = BulletHitTracker
