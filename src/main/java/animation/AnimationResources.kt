package animation

class AnimationResources
