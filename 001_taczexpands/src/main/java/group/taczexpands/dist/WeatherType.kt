/*
 * Names three weather cases, RAIN, THUNDER and NONE, carrying no data.
 */
package group.taczexpands.dist

enum class WeatherType { RAIN, THUNDER, NONE }
