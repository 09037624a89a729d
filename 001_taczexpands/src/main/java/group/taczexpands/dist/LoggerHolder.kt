package group.taczexpands.dist

import org.slf4j.Logger

object LoggerHolder {
    val logger: Logger get() = ModCore.logger
}
