/**
 * NetworkManager's name for AnimatedSlot (a skill at one level); the skill table creates Skills.
 */
final class Skill extends AnimatedSlot {
}
