package sampling

class SamplingConfiguration
